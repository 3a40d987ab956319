package http

import httpclient.MultipartForm
import httpclient.RequestPayload
import requests.RequestBuilder

class RequestHeaderBuilder : RequestBuilder {

    val headersBuilder = MultipartForm.Builder()

    fun addHeader(name: String, value: String) : RequestHeaderBuilder {
        // Each header becomes a form-data part with no filename; returning this allows chaining.
        headersBuilder.parts.add(MultipartForm.Part.createFormData(name, null, RequestPayload.create(value, null)))
        return this
    }

}
