/*
 * Each method forwards one call on a TextInputLayout, or ResourcesLoader creation, straight to the
 * platform without keeping state, so any call order works.
 */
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
    fun getAutofillId(layout: TextInputLayout?): AutofillId? {
        // A null layout throws NullPointerException at the non-null assertion before the platform
        // getter runs.
        return layout!!.autofillId
    }

    @JvmStatic
    fun onProvideAutofillStructure(layout: TextInputLayout?, structure: ViewStructure?, flags: Int) {
        // Structure and flags pass through unchanged; only the layout is asserted non-null.
        return layout!!.onProvideAutofillStructure(structure, flags)
    }

    @JvmStatic
    fun onProvideAutofillVirtualStructure(layout: TextInputLayout?, structure: ViewStructure?, flags: Int) {
        return layout!!.onProvideAutofillVirtualStructure(structure, flags)
    }

    @JvmStatic
    fun newResourcesLoader(): ResourcesLoader {
        // Each call returns a new, separate loader.
        return ResourcesLoader()
    }
}
