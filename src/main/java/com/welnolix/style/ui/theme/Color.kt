package com.welnolix.style.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Purples, from the darkest to the near-white screen background. purple is the brand colour of
 * R.color.purple and purple700 the splash background; text in purple, purple700 or purple900 reads
 * on white and on whitePurple.
 */
val purple900 = Color(0xFF2E1A52)
val purple700 = Color(0xFF4B2A82)
val purple = Color(0xFF6A3FA0)
val purpleRose = Color(0xFFB0407E)

/**
 * The higher the number, the darker the shade. whitePurple200 and whitePurple300 are dark enough
 * for text on white and on whitePurple (dimmed labels, idle field labels); whitePurple50 and
 * whitePurple70 are for outlines, dividers and idle parts of controls, never for text.
 */
val whitePurple = Color(0xFFF6F3FA)
val whitePurple50 = Color(0xFFC4B5DD)
val whitePurple70 = Color(0xFFA896C8)
val whitePurple200 = Color(0xFF716192)
val whitePurple300 = Color(0xFF5C4B78)

/**
 * greyRain is for 1dp separators, grayShade for the status bar behind dark icons, grayPuddle for
 * icons on white.
 */
val greyRain = Color(0xFFE0E0E6)
val grayShade = Color(0xFFF2F2F4)
val grayPuddle = Color(0xFF6E6E7A)

/**
 * Fills that carry black text: the buy and checkout buttons (greenTea) and the items-left banner
 * (mustard).
 */
val greenTea = Color(0xFFB5DC7A)
val mustard = Color(0xFFF2B705)

/**
 * Fills that carry white text: success and error snacks, the sold-out and timed-out badges, the
 * guest button. redVeinsBlood also reads as error text on white.
 */
val snackSuccessGreen = Color(0xFF2E7D32)
val redVeinsBlood = Color(0xFFB3261E)
val GreenDark = Color(0xFF1B5E20)

/**
 * The animated buy button flashes from greenTea to this green when an item is added, and to
 * redVeinsBlood when adding fails, so the three must stay apart.
 */
val BrightFutureGreen = Color(0xFF00A844)
