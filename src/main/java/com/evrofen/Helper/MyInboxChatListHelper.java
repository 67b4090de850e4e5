package com.evrofen.Helper;

/**
 * Element type of the (always empty) inbox list handed to ChatAdapter.
 */
public class MyInboxChatListHelper {
}
