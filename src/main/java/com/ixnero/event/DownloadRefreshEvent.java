/*
 * Event type with no data; the event's class alone is the signal.
 */
package com.ixnero.event;

public class DownloadRefreshEvent {
}
