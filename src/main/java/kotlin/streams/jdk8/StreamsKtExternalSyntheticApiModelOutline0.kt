package kotlin.streams.jdk8

import android.content.res.loader.ResourcesLoader
import android.view.ViewStructure
import android.view.autofill.AutofillId
import com.google.android.material.textfield.TextInputLayout

// Static wrappers around newer platform API calls.
object `StreamsKt$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    fun m_2() {
    }

    @JvmStatic
    fun m(layout: TextInputLayout?): AutofillId? {
        // A null layout throws NullPointerException here instead of returning null; the same holds
        // for both autofill structure wrappers.
        return layout!!.autofillId
    }

    @JvmStatic
    fun m(layout: TextInputLayout?, structure: ViewStructure?, i: Int) {
        return layout!!.onProvideAutofillStructure(structure, i)
    }

    @JvmStatic
    fun `m$1`(layout: TextInputLayout?, structure: ViewStructure?, i: Int) {
        return layout!!.onProvideAutofillVirtualStructure(structure, i)
    }

    @JvmStatic
    fun m(): ResourcesLoader {
        // Each call builds a new loader; nothing is cached or shared.
        return ResourcesLoader()
    }
}
