// Stand-in for the QuickBlox SDK's session: in-memory, in-process.
package com.quickblox.auth.session;

public class QBSession {
}
