package authapi

import auth.ParameterBuilder

// The HttpClient's error adapter under the name the key set fetch uses.
typealias JwksKeyProvider = ParameterBuilder
