package requests

/**
 * Something that builds the parts of a request (RequestHeaderBuilder adds its headers as form-data parts).
 */
interface RequestBuilder
