/*
 * Empty common supertype that each request payload class here extends, apart from the generic
 * BaseRequest envelope.
 */
package com.brameria.xsworld.api.request;

public class TempleteRequest {
}
