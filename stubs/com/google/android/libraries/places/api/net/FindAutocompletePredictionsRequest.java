// Stand-in for the Places SDK's FindAutocompletePredictionsRequest: a query and a session token.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;

public final class FindAutocompletePredictionsRequest {
    private String query;
    /**
     * Stored, but unlike in the real request it can never be read back, since there is no
     * getSessionToken.
     */
    private AutocompleteSessionToken sessionToken;

    public String getQuery() { return query; }

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private final FindAutocompletePredictionsRequest request = new FindAutocompletePredictionsRequest();

        public Builder setQuery(String query) { request.query = query; return this; }

        public Builder setSessionToken(AutocompleteSessionToken token) { request.sessionToken = token; return this; }

        public FindAutocompletePredictionsRequest build() { return request; }
    }
}
