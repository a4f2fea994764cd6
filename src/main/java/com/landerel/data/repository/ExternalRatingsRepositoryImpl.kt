/*
 * Answers every ratings lookup with a successful result holding unavailable ratings, ignoring the
 * lookup argument and making no remote or database call.
 */
package com.landerel.data.repository

import com.landerel.domain.model.ExternalRatings
import com.landerel.domain.model.ExternalRatingsLookup
import com.landerel.domain.model.Result
import com.landerel.domain.repository.ExternalRatingsRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ExternalRatingsRepositoryImpl @Inject constructor() : ExternalRatingsRepository {
    override suspend fun getRatings(lookup: ExternalRatingsLookup): Result<ExternalRatings> {
        return Result.success(ExternalRatings.unavailable())
    }
}
