/*
 * Holds the settings of one CMS content block (a banner, slide, button, video or product carousel)
 * as Gson reads them from JSON, with each @SerializedName mapping a snake_case key such as
 * background_color to its camelCase property. Nested objects come in as Image lists, a
 * MarginsAndPadding value and a LinkUrl. Only display is typed Boolean; switches such as
 * showButton, showOverlay and videoLoop, and counts such as carouselProductsCount and sortOrder,
 * stay as the raw JSON strings, so callers must compare or parse the text themselves.
 */
package com.welnolix.models.cms

import com.google.gson.annotations.SerializedName

/**
 * Being a data class, equals, hashCode and copy cover every constructor property, including the
 * nested lists. The Image lists, linkUrl and the product-carousel fields are nullable because a
 * block type may omit them. videoSource is typed Any?, so Gson fills it with whatever JSON shape
 * arrives (a String, a Double, a list or a map), and readers must check its type before use.
 */
data class Data(
    @SerializedName("alt")
    val alt: String,
    @SerializedName("appearance")
    val appearance: String,
    @SerializedName("background_attachment")
    val backgroundAttachment: String,
    @SerializedName("background_color")
    val backgroundColor: String,
    @SerializedName("background_image")
    val backgroundImage: List<Image>?,
    @SerializedName("background_position")
    val backgroundPosition: String,
    @SerializedName("background_repeat")
    val backgroundRepeat: String,
    @SerializedName("background_size")
    val backgroundSize: String,
    @SerializedName("background_type")
    val backgroundType: String,
    @SerializedName("border")
    val border: String,
    @SerializedName("border_color")
    val borderColor: String,
    @SerializedName("border_radius")
    val borderRadius: String,
    @SerializedName("border_width")
    val borderWidth: String,
    @SerializedName("button_text")
    val buttonText: String,
    @SerializedName("button_type")
    val buttonType: String,
    @SerializedName("content")
    val content: String,
    @SerializedName("css_classes")
    val cssClasses: String,
    @SerializedName("display")
    val display: Boolean,
    @SerializedName("margins_and_padding")
    val marginsAndPadding: MarginsAndPadding,
    @SerializedName("min_height")
    val minHeight: String,
    @SerializedName("mobile_image")
    val mobileImage: List<Image>?,
    @SerializedName("name")
    val name: String,
    @SerializedName("overlay_color")
    val overlayColor: String,
    @SerializedName("show_button")
    val showButton: String,
    @SerializedName("show_overlay")
    val showOverlay: String,
    @SerializedName("slide_name")
    val slideName: String,
    @SerializedName("text_align")
    val textAlign: String,
    @SerializedName("title_attribute")
    val titleAttribute: String,
    @SerializedName("video_fallback_image")
    val videoFallbackImage: String,
    @SerializedName("video_lazy_load")
    val videoLazyLoad: String,
    @SerializedName("video_loop")
    val videoLoop: String,
    @SerializedName("video_overlay_color")
    val videoOverlayColor: String,
    @SerializedName("video_play_only_visible")
    val videoPlayOnlyVisible: String,
    @SerializedName("video_source")
    val videoSource: Any?,
    @SerializedName("link_url")
    val linkUrl: LinkUrl?,
    @SerializedName("condition_option")
    val conditionOption: String?,
    @SerializedName("sku")
    val sku: String?,
    @SerializedName("product_sku")
    val productSku: String?,
    @SerializedName("category_ids")
    val categoryIds: String?,
    @SerializedName("carousel_products_count")
    val carouselProductsCount: String?,
    @SerializedName("conditions_encoded")
    val conditionsEncoded: String?,
    @SerializedName("sort_order")
    val sortOrder: String?,
    @SerializedName("title")
    val title: String,
    @SerializedName("display_on")
    val displayOn: String?,
    @SerializedName("image")
    val image: List<Image>?
)
