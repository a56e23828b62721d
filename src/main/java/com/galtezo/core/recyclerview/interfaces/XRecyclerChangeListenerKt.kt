package com.galtezo.core.recyclerview.interfaces
