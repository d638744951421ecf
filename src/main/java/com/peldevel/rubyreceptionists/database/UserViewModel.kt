/*
 * Gives the UI the repository's user entity. `userEntity` is read once when this view model is
 * constructed.
 */
package com.peldevel.rubyreceptionists.database

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.peldevel.rubyreceptionists.database.entities.UserEntity
import com.peldevel.rubyreceptionists.database.repositories.UserRepository
import kotlinx.coroutines.launch

class UserViewModel(private val repository: UserRepository) : ViewModel() {

    val userEntity: UserEntity? = repository.userEntity

    /**
     * The coroutine runs in `viewModelScope`, so it is cancelled when the view model is cleared.
     * The `Job` is returned.
     */
    fun insert(userEntity: UserEntity) = viewModelScope.launch {
        // The coroutine does no work; the entity is not stored
    }
}
