package com.jalvovan.fonepasssdk.utility;

import java.io.Serializable;

/**
 * The tracker's app record, held by MyPojo.
 */
public class AppsTrackerDTO implements Serializable {
}
