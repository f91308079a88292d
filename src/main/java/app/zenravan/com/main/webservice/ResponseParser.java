/*
 * Declares an empty class with no members in the webservice package.
 */
package app.zenravan.com.main.webservice;

public class ResponseParser
{
}
