// Stand-in for the dordevo core's ImageLoader (sdk.core, the dordevo core library is not reachable here): a file cache of downloaded images.
package sdk.core;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    private File file(String url) {
        File dir = new File(SdkContext.context.getCacheDir(), "dordevo_images");
        dir.mkdirs();
        return new File(dir, Integer.toHexString(url.hashCode()));
    }

    public boolean isCached(String url) {
        return url != null && SdkContext.context != null && file(url).exists();
    }

    public void download(final String url) {
        if (url == null || SdkContext.context == null) {
            return;
        }
        TaskExecutor.execute(() -> {
            File target = file(url);
            File part = new File(target.getPath() + ".part");
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                LogUtil.e("image download error " + url, e);
                part.delete();
                return;
            }
            part.renameTo(target);
        });
    }

    public void display(String url, ImageView imageView) {
        if (isCached(url)) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(file(url).getPath()));
        } else {
            download(url);
        }
    }
}
