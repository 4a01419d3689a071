/*
 * Declares an empty package-private interface with no members.
 */
package com.velmelio.channelsapp;

interface JNCyptor {

}
