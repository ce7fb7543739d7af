// Stand-in for the installer host program (not available): it holds only the members this project calls.
package com.zerog.ia.api.pub;

/** Thrown when the user asks to go back one step. */
public class PreviousRequestException extends Exception
{
}
