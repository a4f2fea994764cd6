/*
 * Looks up external ratings for a title; the Result carries either the ratings or an error.
 */
package com.landerel.domain.repository

import com.landerel.domain.model.ExternalRatings
import com.landerel.domain.model.ExternalRatingsLookup
import com.landerel.domain.model.Result

interface ExternalRatingsRepository {
    suspend fun getRatings(lookup: ExternalRatingsLookup): Result<ExternalRatings>
}
