package com.baidu.location.b;

/**
 * Stand-in for Baidu's location SDK (not served): the type its location parts, such as
 * SensorTracker, implement. They override none of its members.
 */
public interface LocationComponent {
}
