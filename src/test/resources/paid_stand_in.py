"""Test only: the stand-in (stubs/server.py) with its operator billing set to paid."""
import os
import sys

sys.path.insert(0, os.path.join(os.getcwd(), "stubs"))
import area_menus
import server

area_menus.billing_pays = lambda session, info: True
server.main()
