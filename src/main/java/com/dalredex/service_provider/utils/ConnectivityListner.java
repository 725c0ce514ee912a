package com.dalredex.service_provider.utils;

/**
 * Holds whether the device is online, as InternetConnection last reported it, and tells the one
 * listener each time a report comes in.
 */
public class ConnectivityListner {

    public interface OnCustomStateListener {
        void stateChanged();
    }

    private static final ConnectivityListner INSTANCE = new ConnectivityListner();

    private OnCustomStateListener listener;
    private boolean state;

    public static ConnectivityListner getInstance() {
        return INSTANCE;
    }

    public void setListener(OnCustomStateListener listener) {
        this.listener = listener;
    }

    /**
     * True when the device is online.
     */
    public boolean getState() {
        return state;
    }

    public void changeState(boolean state) {
        this.state = state;
        if (listener != null) {
            listener.stateChanged();
        }
    }
}
