package com.dalredex.service_provider.utils.snappysmoothscroller;

/**
 * Where a smooth scroll leaves its target item in the list: at its start, its end or its centre.
 */
public enum SnapType {
    START, END, CENTER
}
