/*
 * Holds static state that all screens share: credentials and token URLs for paid channels,
 * category and channel lists, the channel picked for playback, favourites and assorted flags.
 */
package com.velmelio.channelsapp;

import java.util.ArrayList;
import java.util.Timer;

public class MyGlobals {
    /**
     * Used for channels of type "1"; the fields ending in 2 serve type "2".
     */
    public static String username,password,tokenurl;
    public static String username2,password2,tokenurl2;
    public static String[] categories,categories2;
    public static ArrayList<DataModel> categoryList;
    public static ArrayList<DataModelChannels> channelsList;
    public static ArrayList<DataModelChannels> selected_channel;
    public static ArrayList<String> selected_countries;
    public static ArrayList<DataModelChannels> favouritesChannels;


    public  static int counter=0;

    public static boolean isFirstTime=true;
    public static int adCount;


    public static Timer timer;

    public static boolean live =true;


    public static boolean isOpen=false;
    public static boolean isChannel=false;

    public MyGlobals() {
    }
}
