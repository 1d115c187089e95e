/*
 * Empty marker type, implemented by InitData, LifecycleEvent and HideBottomSheetEvent.
 */
package com.welnolix.arthas.view_model

interface Event
