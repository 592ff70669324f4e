#!/bin/sh
# The login helper that LoginCommand.doR3Login starts (Runtime.exec "LoginInvoker.bat", found on the
# PATH): runs util.BasicSocketServer, which answers one login over a loopback socket, with the
# program's classpath (target/classes and target/classpath.txt beside this folder) and the caller's
# settings (RCP_SERVER_DATA is inherited; it must be an absolute path). Runs in the TEMP folder, so
# the helper's log files land there.
home=$(cd "$(dirname "$0")/.." && pwd)
export RCP_SERVER_DATA="${RCP_SERVER_DATA:-$home/stubs/data}"
cd "${TEMP:-/tmp}" || exit 1
exec java -cp "$home/target/classes:$(cat "$home/target/classpath.txt")" com.bo.rcomp.util.BasicSocketServer
