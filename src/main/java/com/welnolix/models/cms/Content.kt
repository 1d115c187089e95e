package com.welnolix.models.cms

import com.google.gson.annotations.SerializedName

/**
 * One node of a CMS page's content tree (the page's content JSON): its name says what it is
 * (row, slider, slide, column-group, image, products...), data holds its settings.
 */
data class Content(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("data")
    val data: Data,
    @SerializedName("children")
    val children: List<Content>
)
