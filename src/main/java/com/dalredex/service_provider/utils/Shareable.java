package com.dalredex.service_provider.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Shares a text message through an app the user picks. Built with Shareable.Builder.
 */
public class Shareable {

    /**
     * The channel that lets the user choose any app that takes text.
     */
    public static final int ANY = 0;

    private final Context context;
    private final String message;

    private Shareable(Builder builder) {
        this.context = builder.context;
        this.message = builder.message;
    }

    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, message);
        Intent chooser = Intent.createChooser(send, null);
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public static class Builder {
        private final Context context;
        private String message = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        /**
         * Only ANY (0), the user's pick of app, is offered; there is nothing else to choose.
         */
        public Builder socialChannel(int socialChannel) {
            return this;
        }

        public Shareable build() {
            return new Shareable(this);
        }
    }
}
