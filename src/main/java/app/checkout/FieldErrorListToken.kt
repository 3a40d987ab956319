package app.checkout

import com.google.gson.reflect.TypeToken
import com.soltator.jsonModels.address.FieldError

/** Gson type token for a list of [FieldError] */
class FieldErrorListToken : TypeToken<List<FieldError>>()
