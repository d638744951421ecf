/*
 * Declares an empty singleton object with no members or state.
 */
package com.peldevel.rubyreceptionists.sections.activity

object UpdateCheckedState
