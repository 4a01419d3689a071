/*
 * Plain record of a category, its icon, type and channel list.
 */
package com.velmelio.channelsapp;

import java.util.ArrayList;

public class DataModel {
    public String id;
    public String  categoryName,categoryIcon,type;

  ArrayList<DataModelChannels> channelList ;


}
