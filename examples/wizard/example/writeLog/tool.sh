#!/bin/sh
echo "Installed in $1"
