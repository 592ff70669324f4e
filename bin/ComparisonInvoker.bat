#!/bin/sh
# The import helper that ComparisonInvoker.retrieveRepThroughBat starts (Runtime.exec
# "ComparisonInvoker.bat", found on the PATH) with: domain user password|NP "id#id#" dir NONAME.
# Runs util.ImportReports with the program's classpath (target/classes and target/classpath.txt
# beside this folder); it writes each report as dir\<id>.rep and exits 0.
home=$(cd "$(dirname "$0")/.." && pwd)
export RCP_SERVER_DATA="${RCP_SERVER_DATA:-$home/stubs/data}"
exec java -cp "$home/target/classes:$(cat "$home/target/classpath.txt")" com.bo.rcomp.util.ImportReports "$@"
