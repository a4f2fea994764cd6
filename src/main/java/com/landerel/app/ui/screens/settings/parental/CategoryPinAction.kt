package com.landerel.app.ui.screens.settings.parental

/** What the PIN dialog does on submit: set a first PIN, or check the stored one. */
enum class CategoryPinAction {
    SET_NEW,
    VERIFY_EXISTING
}
