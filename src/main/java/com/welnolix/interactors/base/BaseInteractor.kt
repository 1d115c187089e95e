/*
 * Declares an empty interface with no members to implement.
 */
package com.welnolix.interactors.base

interface BaseInteractor {}
