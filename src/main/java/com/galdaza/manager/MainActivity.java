/*
 * Starts the Cordova web app: it runs the base activity setup, then loads the configured launch
 * page into the web view.
 */
package com.galdaza.manager;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity 
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Set by <content src="index.html" /> in config.xml
        loadUrl(this.launchUrl);
    }
}
