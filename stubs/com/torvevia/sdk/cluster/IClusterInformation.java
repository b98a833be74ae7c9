package com.torvevia.sdk.cluster;

/**
 * Stand-in for the cluster library's information type; this project calls none of its members.
 */
public interface IClusterInformation
{
}
