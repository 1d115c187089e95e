/*
 * Form validators that return a pair of a validity flag and a message. The message is empty on
 * success and a localized resource string otherwise. Email validation checks for emptiness first,
 * then whether the whole value matches a regex. Password validation first checks the trimmed
 * length, then counts how many of four character groups appear.
 */
package com.welnolix.common.utils

import android.content.res.Resources
import com.welnolix.common.R

//* Regex Patterns

/**
 *Email Regex
 */
val DefaultEmailRegex = "[A-Z0-9a-z._%+'!#$&*/=?^`{|}~-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}".toRegex()


/**
 * Returns true if the trimmed password is at least
 * [minimalCharactersCount] characters long.
 */
private fun checkPasswordLength(value: String, minimalCharactersCount: Int): Boolean =
    value.trimEnd().trimStart().length >= minimalCharactersCount


/** Check for number of character groups used: digits, uppercase letters, lowercase letters, special characters.
 * Function returns true if at least [minimalNumberOfCharacterGroups] character groups are used in password
 **/
private fun validateCharacterGroups(value: String, minimalNumberOfCharacterGroups: Int): Boolean {
    // Each group counts at most once, e.g. "Abc123" has a digit, an upper-case and a lower-case
    // letter, giving 3; a space counts as special.
    var characters = 0
    if (Regex("\\d+").containsMatchIn(value)) characters++
    if (Regex("[A-Z]+").containsMatchIn(value)) characters++
    if (Regex("[a-z]+").containsMatchIn(value)) characters++
    if (Regex("[^a-zA-Z0-9]+").containsMatchIn(value)) characters++

    return characters >= minimalNumberOfCharacterGroups
}

fun validateEmail(
    value: String,
    resources: Resources,
    regex: Regex = DefaultEmailRegex
): Pair<Boolean, String> {
    // matches requires the whole string to fit the pattern, not just a part of it.
    val emailRegexValidation = regex.matches(value)
    // The empty check comes first, so an empty value gets the is_empty message, not the email
    // error.
    return if (value.isEmpty())
        Pair(false, resources.getString(R.string.is_empty))
    else if (emailRegexValidation)
        Pair(true, "")
    else Pair(false, resources.getString(R.string.email_error))
}


fun validatePassword(
    value: String,
    minimalCharactersCount: Int,
    minimalNumberOfCharacterGroups: Int,
    resources: Resources
): Pair<Boolean, String> {


    // Length is measured after trimming, but the group check sees the raw value, e.g. " abc1"
    // passes 4 characters only if the minimum is 4 or less, yet its space counts as a special
    // group.
    if (checkPasswordLength(value, minimalCharactersCount)) {

        val isLeast3GroupsOfCharactersUsed =
            validateCharacterGroups(value, minimalNumberOfCharacterGroups)

        // Fails when fewer than minimalNumberOfCharacterGroups groups appear, and formats the
        // message with both thresholds.
        return if (!isLeast3GroupsOfCharactersUsed)
            Pair(
                false,
                resources.getString(
                    R.string.password_error,
                    minimalCharactersCount,
                    minimalNumberOfCharacterGroups
                )
            )
        else
            Pair(true, "")

    } else {
        // A length failure returns before groups are checked, so only one error is reported at a
        // time.
        return Pair(
            false,
            resources.getString(R.string.password_length_error, minimalCharactersCount)
        )
    }
}
