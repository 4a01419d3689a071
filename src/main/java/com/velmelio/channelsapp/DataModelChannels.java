/*
 * Plain record of a channel, its image, stream URL and type.
 */
package com.velmelio.channelsapp;

public class DataModelChannels {
    public String id;
    public String name, imgurl,url,type,channels;


}
