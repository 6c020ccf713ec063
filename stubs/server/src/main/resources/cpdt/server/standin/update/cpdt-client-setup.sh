#!/bin/sh
# Stand-in for the client installer that the vendor's server offers as an update (clientUpdate in seed.xml).
# The updater fetches this file; it installs nothing.
echo "Stand-in installer: nothing to install."
