package profile

// The user's claims as the userinfo answer gives them.
class UserProfile : LinkedHashMap<String, Any?>()
