package com.vivo.unionsdk.request;

/** An answer of the server, as a ResponseParser reads it. */
public class ResponseData {
}
