// Stand-in for the dordevo core's online data update (sdk.core, the dordevo core library is not reachable here): there is no server, so it reloads the kept data.
package sdk.core;

public class UpdateDataTask implements Runnable {
    @Override
    public void run() {
        OnlineConfig.init(LocalStore.instance.getString("last_app_data"));
        SdkContext.preferences.putLong("update_data_time", System.currentTimeMillis() / 1000);
        SdkConfig.dataLoaded = true;
    }
}
