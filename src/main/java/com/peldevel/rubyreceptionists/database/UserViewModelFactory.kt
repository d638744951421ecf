/*
 * Lets a `ViewModelProvider` create `UserViewModel` with a repository. `create` accepts
 * `UserViewModel` or any supertype of it and builds a new instance on each call. Any other class
 * throws `IllegalArgumentException`.
 */
package com.peldevel.rubyreceptionists.database

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.peldevel.rubyreceptionists.database.repositories.UserRepository

class UserViewModelFactory(private val repository: UserRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(UserViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return UserViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
