package com.alrorio.sentry.Fragments.videos;

/**
 * Camera stream player. CameraViewActivity only declares a field of this type and never creates
 * one.
 */
public class VideoStreamPlayer {
}
