/*
 * Marker type: any Effect can be emitted wherever a StateOrEffect is expected.
 */
package com.welnolix.arthas.view_model

interface Effect : StateOrEffect
