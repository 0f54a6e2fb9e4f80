package nl.cyremex.kiosk.jsapi;

import android.net.NetworkInfo;
import android.os.Build;

import javax.inject.Inject;
import javax.inject.Singleton;

import nl.cyremex.kiosk.debug.log.DpsLog;
import nl.cyremex.kiosk.debug.log.DpsLogCategory;
import nl.cyremex.kiosk.purchasing.PurchasingServiceFactory;
import nl.cyremex.kiosk.signal.Signal;
import nl.cyremex.kiosk.utils.DeviceUtils;
import nl.cyremex.kiosk.utils.NetworkType;
import nl.cyremex.kiosk.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Javascript API for the platform device. This api will allow javascript to ask the viewer question
 * about the device being used, such as its id, name, OS version, purchasing support and network
 * state.
 */
@Singleton
public class DeviceApi extends JsApiService {
    DeviceUtils _deviceUtils;
    NetworkUtils _networkUtils;
    PurchasingServiceFactory _purchasingServiceFactory;
    private Signal.Handler<NetworkInfo> _networkChangeHandler = null;

    /**
     * Instantiates a new device api.
     *
     * @param deviceUtils        the device utils
     * @param networkUtils       the network utils
     * @param purchasingServiceFactory the purchasing service factory
     */
    @Inject
    DeviceApi(DeviceUtils deviceUtils, NetworkUtils networkUtils,
            PurchasingServiceFactory purchasingServiceFactory) {
        _deviceUtils = deviceUtils;
        _networkUtils = networkUtils;
        _purchasingServiceFactory = purchasingServiceFactory;
    }

    @Override
    public String getName() {
        return "deviceService";
    }

    /**
     * Returns the JSONObject representing the initial device information.
     *
     * @return The Json of the initial device information, or null if it could not be built.
     */
    @Override
    protected JSONObject getInitJson() {
        JSONObject initObj = null;
        try {
            initObj = new JSONObject();
            JSONObject updateObj = new JSONObject();

            initObj.put("path", getName());
            updateObj.put("deviceId", _deviceUtils.getDeviceId());
            updateObj.put("os", "Android " + Build.VERSION.RELEASE);
            updateObj.put("deviceName", _deviceUtils.getDeviceName());
            // True when the factory yields a purchasing service and false when it returns null.
            updateObj.put("isPurchasingEnabled", _purchasingServiceFactory.getPurchasingService() != null);
            updateObj.put("isOnline", _networkUtils.isOnline());
            // The initial network type is taken from the current NetworkInfo.
            updateObj.put("networkType",
                    NetworkType.getNetworkType(_networkUtils.getNetworkInfo()).toString());
            // The visitor id reuses the device id, so both fields always hold the same value.
            updateObj.put("omnitureVisitorId", _deviceUtils.getDeviceId());
            initObj.put("update", updateObj);

        } catch (JSONException exception) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, exception);
            initObj = null;
        }

        return initObj;
    }

    /**
     * Registers for network changes so that javascript receives updates of the network state, in
     * place of the handler of an earlier activation.
     */
    @Override
    public JSONObject onActivate() {
        _networkUtils.getNetworkChangedSignal().remove(_networkChangeHandler);
        _networkChangeHandler = new Signal.Handler<NetworkInfo>() {
            @Override
            public void onDispatch(final NetworkInfo networkInfo) {
                JSONObject obj = new JSONObject();
                JSONObject update = new JSONObject();

                // A null NetworkInfo counts as offline.
                boolean isOnline = networkInfo != null && networkInfo.isConnected();

                try {
                    // Reports UNKNOWN whenever offline, including when the info exists but is not
                    // connected.
                    update.put("networkType",
                            (isOnline) ? NetworkType.getNetworkType(networkInfo).toString()
                                    : NetworkType.UNKNOWN.toString());
                    update.put("isOnline", isOnline);
                    obj.put("update", update);
                } catch (JSONException exception) {
                    DpsLog.e(DpsLogCategory.JS_BRIDGE, exception);
                }
                // Pushed updates carry no "path" field, unlike the init JSON.
                sendUpdate(obj);
            }
        };

        _networkUtils.getNetworkChangedSignal().add(_networkChangeHandler);
        return super.onActivate();
    }
}
