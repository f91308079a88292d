// Stand-in for the QuickBlox chat SDK's history request options: in-memory, in-process.
package com.quickblox.chat.request;

import com.quickblox.core.request.QBRequestGetBuilder;

public class QBMessageGetBuilder extends QBRequestGetBuilder {
}
