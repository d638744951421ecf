// Stands in for the Kotlin Android Extensions synthetic views of layout activity_main (the compiler
// plugin served at 1.9.25 is built for the shaded compiler and will not load in kotlin-maven-plugin).
// Only the ids the app reads, typed as it uses them.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.view.View
import com.peldevel.rubyreceptionists.R

val Activity.spoofButton: View get() = findViewById(R.id.spoofButton)
