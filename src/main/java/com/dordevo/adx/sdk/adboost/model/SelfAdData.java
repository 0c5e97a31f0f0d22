/*
 * Serializable record of one self-promoted ad, with helpers that filter its videos and images.
 * Videos are filtered by AdControl conditions and images by type and by whether ImageLoader has
 * them cached. Cache keys are the URLs built from SwitchConfig.imageBaseUrl plus each imgurl.
 * cacheImage prefetches at most one uncached "l" and one uncached "p" image per call, and the
 * random pickers choose only among cached ones.
 */
package com.dordevo.adx.sdk.adboost.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import sdk.core.AdControl;
import sdk.core.ImageLoader;
import sdk.core.LogUtil;
import sdk.core.MarketInfo;
import sdk.core.RandomUtil;
import sdk.core.SwitchConfig;
import sdk.core.VideoInfo;

public class SelfAdData implements Serializable, Cloneable {

    private static final long serialVersionUID = -2411396001395229608L;

    public String pageid;
    public String page; //推广位id
    public String name;
    public String pub_account;
    public String socialid;
    public String icon;
    public String title;
    public String sdesc;
    public String ldesc;
    public String uri;
    public String action;
    /**
     * Both start at 1; weight is boxed and can be set to null.
     */
    public Integer weight = 1;
    public int coins = 1;
    public int duration;
    public String feature;
    public List<SelfImageInfo> img = new ArrayList<SelfImageInfo>();
    /**
     * hasVideo requires exactly 1; getRandomVideo does not look at it.
     */
    public int videoenable; //0,1
    public List<VideoInfo> video = new ArrayList<VideoInfo>();
    public String condition;
    public MarketInfo market;
    public String adtype;
    public String tasktype;
    public String pkgname;
    /**
     * NativeAdData overwrites this with image paths before reporting.
     */
    public String res;
    public String offer_title; //积分墙
    public String offer_sdesc; //积分墙
    public String offer_ldesc; //积分墙
    public String weburl;
    public String iconurl;
    /**
     * TaskData.hasTaskResult measures elapsed time from this value.
     */
    public long taskStartTime;

    public boolean hasVideo() {
        if(videoenable != 1) {
            return false;
        }
        if(video != null && video.size() > 0) {
            for(VideoInfo videoInfo : video) {
                // Returns at the first video whose condition passes.
                if(AdControl.checkCondition(videoInfo.condition, null, null, null)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keeps only videos whose condition passes, then only those with the highest priority, and
     * picks one at random. E.g. priorities 2, 5, 5 give max 5, leaving two candidates.
     */
    public VideoInfo getRandomVideo() {
        List<VideoInfo> list = new ArrayList<VideoInfo>();
        if(video != null && video.size() > 0) {
            for(VideoInfo videoInfo : video) {
                if(AdControl.checkCondition(videoInfo.condition, null, null, null)) {
                    list.add(videoInfo);
                }
            }
        }
        int max = -1;
        for(int i = 0; i < list.size(); i++) {
            if(list.get(i).priority > max) {
                max = list.get(i).priority;
            }
        }
        // j advances only when nothing is removed, because remove shifts later items down into
        // slot j.
        for(int j = 0; j < list.size();) {
            if(list.get(j).priority != max) {
                list.remove(j);
            } else {
                j++;
            }
        }
        if(list.size() > 0) {
            Random random = new Random();
            return list.get(random.nextInt(list.size()));
        }

        return null;
    }


    /**
     * Relies on img being non-null; it starts as an empty list.
     */
    public boolean hasImageByType(String imgType) {
        for(SelfImageInfo image : img) {
            if(imgType.equals(image.imgtype)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when an image of this type is already in the ImageLoader cache.
     */
    public boolean hasImageExists(String imgType) {
        for(SelfImageInfo image : img) {
            if(imgType.equals(image.imgtype)) {
                String imageUrl = SwitchConfig.buildUrl(SwitchConfig.imageBaseUrl, image.imgurl);
                if(ImageLoader.getInstance().isCached(imageUrl)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasImageExists() {
        for(SelfImageInfo image : img) {
            String imageUrl = SwitchConfig.buildUrl(SwitchConfig.imageBaseUrl, image.imgurl);
            if(ImageLoader.getInstance().isCached(imageUrl)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Only cached images of the asked type are candidates; none gives null.
     */
    public SelfImageInfo getRandomImageByType(String imgType) {
        List<SelfImageInfo> typedList = new ArrayList<SelfImageInfo>();
        if(img != null && img.size() > 0) {
            for(SelfImageInfo image : img) {
                if(imgType.equals(image.imgtype)) {
                    String imageUrl = SwitchConfig.buildUrl(SwitchConfig.imageBaseUrl, image.imgurl);
                    if(ImageLoader.getInstance().isCached(imageUrl)) {
                        typedList.add(image);
                    }
                }
            }
        }
        if(typedList.size() > 0) {
            Random random = new Random();
            return typedList.get(random.nextInt(typedList.size()));
        }
        return null;
    }

    public SelfImageInfo getRandomImage() {
        List<SelfImageInfo> cacheList = new ArrayList<SelfImageInfo>();
        if(img != null && img.size() > 0) {
            for(SelfImageInfo image : img) {
                String imageUrl = SwitchConfig.buildUrl(SwitchConfig.imageBaseUrl, image.imgurl);
                if(ImageLoader.getInstance().isCached(imageUrl)) {
                    cacheList.add(image);
                }
            }
        }
        if(cacheList.size() > 0) {
            Random random = new Random();
            return cacheList.get(random.nextInt(cacheList.size()));
        }
        return null;
    }

    /**
     * Collects uncached "l" and "p" images, then downloads one of each picked at random. E.g.
     * three landscape images with one cached leaves two candidates, and one of them is downloaded.
     */
    public void cacheImage() {
        if(img != null && img.size() > 0) {
            List<SelfImageInfo> landList = new ArrayList<SelfImageInfo>();
            List<SelfImageInfo> portList = new ArrayList<SelfImageInfo>();
            for(SelfImageInfo image : img) {
                if("l".equals(image.imgtype)) {
                    String landUrl = SwitchConfig.buildUrl(SwitchConfig.imageBaseUrl, image.imgurl);
                    if(!ImageLoader.getInstance().isCached(landUrl)) {
                        landList.add(image);
                    }
                }
                if("p".equals(image.imgtype)) {
                    String portUrl = SwitchConfig.buildUrl(SwitchConfig.imageBaseUrl, image.imgurl);
                    if(!ImageLoader.getInstance().isCached(portUrl)) {
                        portList.add(image);
                    }
                }
            }
            if(landList != null && landList.size() > 0) {
                int index = RandomUtil.nextIndex(landList.size());
                String landUrl = SwitchConfig.buildUrl(SwitchConfig.imageBaseUrl, landList.get(index).imgurl);
                if(!ImageLoader.getInstance().isCached(landUrl)) {
                    LogUtil.d("image download url=>" + landUrl);
                    ImageLoader.getInstance().download(landUrl);
                }
            }
            if(portList != null && portList.size() > 0) {
                int index = RandomUtil.nextIndex(portList.size());
                String portUrl = SwitchConfig.buildUrl(SwitchConfig.imageBaseUrl, portList.get(index).imgurl);
                if(!ImageLoader.getInstance().isCached(portUrl)) {
                    LogUtil.d("image download url=>" + portUrl);
                    ImageLoader.getInstance().download(portUrl);
                }
            }
        }
    }

    @Override
    public String toString() {
        return "[name]=" + name + " [pkgname]=" + pkgname;
    }

    @Override
    public Object clone() {
        try {
            // Object.clone is shallow, so the img and video lists are shared with the copy.
            return super.clone();
        } catch (Throwable throwable) {
            throw sneakyRethrow(throwable);
        }
    }
    /**
     * Casting to a type variable lets a checked Throwable escape unchecked, since the cast is
     * erased at run time.
     */
    private static RuntimeException sneakyRethrow(Throwable t) { return SelfAdData.<RuntimeException>sneakyThrow(t); }
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable t) throws T { throw (T)t; }
}
