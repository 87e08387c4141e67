// Plain stand-in for the Facebook SDK's Graph API (a sign-in service): the answer to a request.
package com.facebook;

public class GraphResponse {
}
