#!/bin/sh
# Stand-in for the event extraction tool's metaserver script (not served): run from this folder as
# "sh bin/metaserver-script.sh <folder> <basename> <model>", it starts stubs.tools.TheBeast from the
# project folder, three levels up, with the same arguments.
cd "$(dirname "$0")/../../.." && exec java -cp target/classes stubs.tools.TheBeast "$@"
