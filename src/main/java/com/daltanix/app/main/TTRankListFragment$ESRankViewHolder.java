package com.daltanix.app.main;
