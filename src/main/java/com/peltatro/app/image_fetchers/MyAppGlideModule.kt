/*
 * At Glide start-up, registers a loader factory that turns String models into ByteBuffer data
 * fetched through a REST interface injected by Koin.
 */
package com.peltatro.app.image_fetchers

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import com.welnolix.RestInterface
import java.nio.ByteBuffer
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@GlideModule
class MyAppGlideModule : AppGlideModule(), KoinComponent {

    val restInteractor: RestInterface by inject()

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)
        // append ranks this loader after the String loaders already registered instead of
        // replacing them.
        registry.append(String::class.java, ByteBuffer::class.java, MyImageLoaderFactory(restInteractor))
    }
}
